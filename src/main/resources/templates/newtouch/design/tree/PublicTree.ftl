<#include "/common/page.ftl">
<@page title="设计树">
<#if !(rows?has_content && rows[0].node_no??)>
<#-- other trees (organs) come as plain rows -->
<@fields/>
<table>
<#list rows as r>
<tr><td><@value r.organ_id!r.node_no!/></td><td><@value r.company_name!r.node_name!/></td><td><@value r.class_id!r.node_type!/></td>
<td><#if r.organ_id?? && r.isParent??><a href="/doOrganTree.do?organ_id=${r.organ_id?url('UTF-8')}">下级机构</a></#if>
<#if (r.node_type!) == "prd_detail"><a href="/tree/goDefDetailMdf.do?node_no=${r.node_no?url('UTF-8')}">编辑产品详情</a></#if></td></tr>
</#list>
</table>
<#else>
<p><button type="button" onclick="reload()">刷新树</button>
 产品节点: <span id="root">${def.prdUUID4NodeNo!}</span></p>
<div id="tree"></div>
<h2>选中节点</h2>
<div id="node">(点击节点名称)</div>
<div id="menu"></div>
<div id="act"></div>
<script>
var nodes = ${json}.data;
var root = document.getElementById('root').textContent;
/* risk roots whose subtree is loaded on demand (/doQueryMainRisk.do) */
var lazy = ['main_risks', 'accy_risks', 'n_main_exempt', 'sub_risks'];
var current = null;
var menus = [];
/* the logged-in user's number (the external rule editor takes it) */
var USER_NO = '${(Session.UserAuthority.optID?js_string)!}';
/* deletions: the first URL asks (its reply is the question), the second deletes; [second, what the asking adds] */
var DELETES = {'/tree/goDefRisks.do': ['/tree/doDelRisks.do'], '/goDropRateTables.do': ['/doDelRateData.do'],
  '/doDelTargeData.do': ['/doDelTargeData.do', {flag: '1'}]};

function esc(s) { return String(s == null ? '' : s).replace(/[&<>"]/g, function (c) { return '&#' + c.charCodeAt(0) + ';'; }); }
function find(no) { return nodes.filter(function (n) { return n.node_no === no; })[0]; }
function children(no) {
  return nodes.filter(function (n) { return n.up_node === no; })
    .sort(function (a, b) { return (a.display_order || 0) - (b.display_order || 0); });
}
function branch(no) {
  var kids = children(no);
  if (!kids.length) { return ''; }
  return '<ul>' + kids.map(function (n) {
    var more = lazy.indexOf(n.node_type) >= 0 && !children(n.node_no).length
      ? ' <button type="button" onclick="expand(\'' + n.node_no + '\')">展开</button>' : '';
    return '<li><a href="#" onclick="return pick(\'' + n.node_no + '\')">' + esc(n.node_name) + '</a> <small>'
      + esc(n.node_type) + '</small>' + more + branch(n.node_no) + '</li>';
  }).join('') + '</ul>';
}
function draw() {
  var top = find(root);
  document.getElementById('tree').innerHTML = top
    ? '<ul><li><a href="#" onclick="return pick(\'' + top.node_no + '\')">' + esc(top.node_name) + '</a> <small>prd</small>'
      + branch(top.node_no) + '</li></ul>' : '(无节点)';
}
function merge(list) {
  list.forEach(function (n) { if (!find(n.node_no)) { nodes.push(n); } });
}
function reload() {
  postJson('/tree/doReloadTree.do', {prdUUID4NodeNo: root}, function (res) { nodes = res.data || []; draw(); });
}
function expand(no) {
  postJson('/doQueryMainRisk.do', {node_no: no}, function (res) { merge(res.data || []); draw(); });
}
/* the node's own fields, as the menu handlers read them */
function nodeBody(n) {
  return {node_no: n.node_no, node_name: n.node_name, node_type: n.node_type, node_seq: n.node_seq,
    up_node: n.up_node, serno: n.serno, relate_fk: n.relate_fk};
}
/* a rule node as the rule handlers read it: the node, its rule table and its parent */
function ruleNode(n) {
  return {uuid: n.node_no, relate_tab: n.relate_tab, up_uuid: n.up_node};
}
/* a page's address with the given fields (those without a value left out) */
function address(url, o) {
  var q = new URLSearchParams();
  Object.keys(o).forEach(function (k) { if (o[k] != null) { q.append(k, o[k]); } });
  return url + '?' + q.toString();
}
function pick(no) {
  current = find(no);
  document.getElementById('node').innerHTML = Object.keys(current).map(function (k) {
    return esc(k) + '=' + esc(current[k]);
  }).join(' | ');
  document.getElementById('act').innerHTML = '';
  postJson('/tree/doTreeMenuQuery.do', {node_type: current.node_type, user_no: ''}, function (res) {
    menus = res.data || [];
    document.getElementById('menu').innerHTML = menus.length ? menus.map(function (m, i) {
      return '<button type="button" onclick="act(' + i + ')">' + esc(m.menu_name) + '</button> ';
    }).join('') : '(此节点无菜单)';
  });
  return false;
}
/* a small form in the page; fields: [name, label, value] */
function form(title, fields, submit) {
  var html = '<h3>' + esc(title) + '</h3><form id="actForm">' + fields.map(function (f) {
    return '<label>' + esc(f[1]) + ' ' + (f[3] === 'area' ? '<textarea name="' + f[0] + '" rows="4" cols="60">' + esc(f[2]) + '</textarea>'
      : '<input name="' + f[0] + '" value="' + esc(f[2]) + '">') + '</label><br>';
  }).join('') + '<button type="submit">提交</button></form>';
  document.getElementById('act').innerHTML = html;
  document.getElementById('actForm').onsubmit = function () { submit(formData(this)); return false; };
}
function act(i) {
  var m = menus[i], n = current, b = nodeBody(n);
  var url = m.request_mapping;
  b.menu_info = {menu_no: m.menu_no, menu_name: m.menu_name, node_type: m.node_type};
  if (url === '/tree/goDefNodeAdd.do') {
    postJson(url, b, function (res) {
      var d = res.defmap || {};
      form(m.menu_name, [['node_name', '节点名称', d.node_name]], function (f) {
        d.node_name = f.node_name;
        postJson('/tree/doDefNodeAdd.do', d, function () { n.node_type === 'prd' ? reload() : expandAgain(n); });
      });
    });
  } else if (url === '/goRiskAdd.do') {
    postJson(url, b, function (res) {
      var d = res.defmap || {};
      form(m.menu_name, [['sernos', '已有险种节点流水号(逗号分隔)', '']], function (f) {
        d.rigthSelect = f.sernos.split(',').filter(String).map(function (s) { return {rigthSelect: s.trim()}; });
        openPage('/doRiskAdd.do', d);
      });
    });
  } else if (url === '/doAttriAdd.do') {
    form(m.menu_name, [['attr_no', '属性代码', ''], ['attr_name', '属性名称', ''],
        ['biz_stored_tab', '存储表', 'sip_risks'], ['biz_stored_field', '存储字段', ''],
        ['biz_ui_type', '显示类型(text,file,markdown,date... 2文本 4/5选项 6日期 7数值)', 'text'],
        ['biz_length', '长度(2)', ''], ['biz_date_type', '日期格式(6)', ''],
        ['biz_interger_number', '整数位(7)', ''], ['biz_precision_num', '精度(7)', ''], ['biz_is_display', '千分位(7)', ''],
        ['biz_row_clm', '存储模式', 'ROW'], ['biz_not_null', '是否必填', 'N'],
        ['options', '选项(4/5) 每行: 名称,值,顺序', '', 'area']], function (f) {
      f.node_no = n.node_no; f.node_seq = n.node_seq; f.node_type = m.node_type;
      f.dsn_attribute_option = f.options.split('\n').filter(function (l) { return l.trim(); }).map(function (l) {
        var p = l.split(','); return {option_name: p[0], option_value: p[1], option_order: p[2]};
      });
      delete f.options;
      openPage(url, f);
    });
  } else if (DELETES[url]) {
    postJson(url, Object.assign({}, b, DELETES[url][1]), function (res) {
      if (confirm((((res.msg || [])[0] || {})[''] || '确认删除吗?').replace(/<br\s*\/?>/g, '\n'))) {
        postJson(DELETES[url][0], b, function () { url === '/tree/goDefRisks.do' ? reload() : expandAgain(n); });
      }
    });
  } else if (url === '/goMdfRule.do') {
    /* the external rule editor: its address for the node and the user opens in a new window */
    var w = window.open('', '_blank');
    postJson(url, {uuid: n.node_no, user_no: USER_NO}, function (res) { w.location = (res.defmap || {}).url; });
  } else if (url === '/goInstallRule.do') {
    window.open(address(url, ruleNode(n)), '_blank');
  } else if (url === '/goMdfRuleParam.do') {
    /* the node's parameter sets as 规则配置 lists them; the chosen one opens as its 修改 link opens it */
    postJson('/goInstallRule.do', ruleNode(n), function (res) {
      var d = res.defmap || {}, box = document.getElementById('act');
      box.innerHTML = '<h3>' + esc(m.menu_name) + '</h3>' + ((res.data || []).length ? '' : '(无参数设置，请在规则配置中新增)');
      (res.data || []).forEach(function (r) {
        var one = document.createElement('button');
        one.type = 'button';
        one.textContent = [r.district_name || r.district, r.rule_channels_name || r.rule_channels, r.start_date, r.end_date].join(' ');
        one.onclick = function () {
          window.open(address(url, {node_no: n.node_no, rule_no: d.rule_no, relate_tab: n.relate_tab, up_node: n.up_node, serno: r.serno,
            district: r.district, rule_channels: r.rule_channels, start_date: r.start_date, end_date: r.end_date}), '_blank');
        };
        box.appendChild(one);
      });
    });
  } else if (url === '/tree/goDefNodeCopy.do') {
    openPage(url, b);
  } else if (['/goRiskInfo.do', '/doBuildRiskPage.do', '/tree/goChooseChannel.do', '/tree/goChooseRequired.do',
      '/goAttrDetailMdf.do', '/queryDsnAttrByName.do', '/queryDsnRuleByName.do', '/goSipPropertyRule.do', '/tree/goDefDetailMdf.do',
      '/goAttrMdf.do', '/goRateDetail.do', '/goBenefitDetail.do'].indexOf(url) >= 0) {
    /* pages: the node's fields go in the address */
    delete b.menu_info;
    b.up_node_select = n.node_no; b.checked = 'N'; b.attr_name_query = '0';
    window.open(address(url, b), '_blank');
  } else {
    /* actions answering JSON: the reply shows below */
    postJson(url, b);
  }
}
function expandAgain(n) {
  var top = n;
  while (top && lazy.indexOf(top.node_type) < 0 && top.node_type !== 'prd') { top = find(top.up_node); }
  if (!top || top.node_type === 'prd') { reload(); return; }
  nodes = nodes.filter(function (x) { return (x.node_seq || '').indexOf(top.node_seq) !== 0 || x === top; });
  expand(top.node_no);
}
draw();
</script>
</#if>
</@page>
