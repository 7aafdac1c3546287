<#include "/common/page.ftl">
<#-- /goAttrDetailMdf.do: defmap = the attribute row + node_no, node_type, node_seq (+ dsn_attribute_option);
     /doAttrDetailMdf.do: the result only -->
<@page title="编辑属性">
<#if def.node_no??>
<h2>重建属性</h2>
<form id="rebuild" onsubmit="return rebuild(this)">
  <input type="hidden" name="node_no" value="${def.node_no!}">
  <input type="hidden" name="node_seq" value="${def.node_seq!}">
  <input type="hidden" name="node_type" value="${def.node_type!}">
  <label>属性代码 <input name="attr_no" value="${def.attr_no!}"></label>
  <label>属性名称 <input name="attr_name" value="${def.attr_name!}"></label><br>
  <label>存储表 <input name="biz_stored_tab" value="${def.stored_tab!}"></label>
  <label>存储字段 <input name="biz_stored_field" value="${def.stored_field!}"></label>
  <label>显示类型 <input name="biz_ui_type" value="${def.ui_type!}"></label><br>
  <label>长度(2) <input name="biz_length" value="${def.attr_length!}"></label>
  <label>日期格式(6) <input name="biz_date_type" value="${def.date_fmt!}"></label>
  <label>整数位(7) <input name="biz_interger_number" value="${def.attr_integer!}"></label>
  <label>精度(7) <input name="biz_precision_num" value="${def.attr_precision!}"></label>
  <label>千分位(7) <input name="biz_is_display" value="${def.ths_rs!}"></label><br>
  <label>存储模式 <input name="biz_row_clm" value="${def.row_clm!}"></label>
  <label>是否必填 <input name="biz_not_null" value="${def.not_null!}"></label><br>
  <label>选项(4/5) 每行: 名称,值,顺序<br><textarea name="options" rows="4" cols="60"><#list def.dsn_attribute_option![] as o>${o.option_name!},${o.option_value!},${o.option_order!}
</#list></textarea></label><br>
  <button type="submit">保存(重建)</button>
  <button type="button" onclick="del()">删除属性</button>
</form>

<h2>修改属性及选项</h2>
<form id="mdf" onsubmit="return mdf(this)">
  <#list ["attr_no", "attr_name", "display_order", "ui_type", "stored_tab", "stored_field", "row_clm", "not_null", "def_value", "attr_uuid", "biz_uuid", "up_node"] as k>
  <label>${k} <input name="${k}"></label>
  </#list>
  <table id="options"></table>
  <label>新选项 名称 <input id="option_name" onchange="check('option_name', 'validateOptionName')"></label>
  <label>值 <input id="option_value" onchange="check('option_value', 'validateOptionValue')"></label>
  <label>顺序 <input id="option_order" onchange="check('option_order', 'validateOptionOrder')"></label>
  <span id="check"></span><br>
  <button type="submit">保存修改</button>
</form>
<script>
var node = {node_no: '${def.node_no!}', node_seq: '${def.node_seq!}', node_type: '${def.node_type!}'};
var options = [];
function lines(text) {
  return text.split('\n').filter(function (l) { return l.trim(); }).map(function (l) {
    var p = l.split(','); return {option_name: p[0], option_value: p[1], option_order: p[2]};
  });
}
function rebuild(form) {
  var d = formData(form);
  d.dsn_attribute_option = lines(d.options);
  delete d.options;
  openPage('/doAttrDetailMdf.do', d);
  return false;
}
function del() {
  if (confirm('删除该属性?')) { postJson('/doDelAttrDetail.do', node); }
}
/* the attribute as /attr/goAttrbuteMdf.do gives it, and its options */
function load() {
  postJson('/attr/goAttrbuteMdf.do', {node_no: node.node_no}, function (res) {
    var d = res.defmap || {}, f = document.getElementById('mdf');
    ['attr_no', 'attr_name', 'display_order', 'ui_type', 'stored_tab', 'stored_field', 'row_clm', 'not_null', 'def_value', 'attr_uuid', 'biz_uuid']
      .forEach(function (k) { f[k].value = d[k] == null ? '' : d[k]; });
    f.up_node.value = d.up_node || '';
    f.biz_uuid.value = f.biz_uuid.value || node.node_no;
    loadOptions();
  });
}
function loadOptions() {
  var f = document.getElementById('mdf');
  postJson('/attr/doAttributeOptionQuery.do', {attr_uuid: f.attr_uuid.value, biz_uuid: f.biz_uuid.value}, function (res) {
    options = (res.defmap || {}).dsn_biz_attribute_option || [];
    document.getElementById('options').innerHTML = '<tr><th>名称</th><th>值</th><th>顺序</th><th></th></tr>' + options.map(function (o, i) {
      return '<tr><td>' + o.option_name + '</td><td>' + o.option_value + '</td><td>' + o.option_order
        + '</td><td><button type="button" onclick="delOption(' + i + ')">删除</button></td></tr>';
    }).join('');
  });
}
function delOption(i) {
  postJson('/doAttrOptionDel.do', {option_no: options[i].option_no, serno: options[i].serno}, loadOptions);
}
/* the option validators answer true (free) or false (taken) */
function check(id, url) {
  var f = document.getElementById('mdf');
  /* option names are checked among the attribute's (attr_uuid), values and orders among this node's (biz_uuid) */
  var key = id === 'option_name' ? f.attr_uuid.value : f.biz_uuid.value;
  fetch('/' + url + '.do?attr_uuid=' + encodeURIComponent(key) + '&' + id + '=' + encodeURIComponent(document.getElementById(id).value))
    .then(function (r) { return r.text(); })
    .then(function (t) { document.getElementById('check').textContent = id + (t === 'true' ? ' 可用' : ' 已存在'); });
}
function mdf(form) {
  var d = formData(form);
  d.node_no = node.node_no; d.node_seq = node.node_seq; d.node_type = node.node_type;
  var list = options.map(function (o) {
    return {option_no: o.option_no, option_name: o.option_name, option_value: o.option_value, option_order: o.option_order};
  });
  var n = document.getElementById('option_name').value;
  if (n) {
    list.push({option_name: n, option_value: document.getElementById('option_value').value, option_order: document.getElementById('option_order').value});
  }
  if (list.length) { d.dsn_biz_attribute_option = list; }
  postJson('/attr/doAttrbuteMdf.do', d, function (res) { if (res.flag === 'success') { loadOptions(); } });
  return false;
}
load();
</script>
<#else>
<@fields/>
</#if>
</@page>
