<#include "/common/page.ftl">
<@page title="规则数据录入">
<#-- def: paramMap (rule and its parameter lists), defmap (saved values by param_no, serno, district), channelCode, districtName, channelsName; request attr up_node (the rule node) -->
<#assign pm = def.paramMap!{}>
<#assign vals = def.defmap!{}>
<#assign upNode = (Request.up_node)!"">
<#assign channel = def.channelCode!"">
<#assign district = vals.district!"">
<p>规则 ${pm.rule_name!} (${pm.rule_no!})，地区 ${def.districtName!district}，渠道 ${def.channelsName!channel}</p>
<#list pm?keys?filter(k -> k?starts_with("param_") && !k?starts_with("param_INSIDE")) as k>
<#if pm[k]?has_content>
<h2>${k}</h2>
<form onsubmit="return saveParams(this)">
  <input type="hidden" name="group_no" value="${pm[k][0].group_no}">
  <#list pm[k] as p><label>${p.param_name!} <input name="${p.param_no}" value="${vals[p.param_no]!}"></label> </#list>
  <button type="submit">保存</button>
</form>
</#if>
</#list>
<#list pm?keys?filter(k -> k?starts_with("param_INSIDE")) as k>
<#if pm[k]?has_content>
<#assign group = pm[k][0].group_no>
<h2>${k}（内部查询）</h2>
<form onsubmit="return queryInside(this)">
  <input type="hidden" name="group_no" value="${group}">
  <#list pm[k] as p><label>${p.param_name!} <input name="${p.stored_field}"></label> </#list>
  <button type="submit">查询</button>
  <a href="/addColParam.do?group_no=${group}&rule_no=${(pm.rule_no!"")?url('UTF-8')}&channelCode=${channel?url('UTF-8')}&district=${district?url('UTF-8')}&up_code=${upNode?url('UTF-8')}">新增</a>
  <a href="/downloadExcel.do?downloadService=installRuleServiceImp.export2excel&group_no=${group}">导出Excel模板</a>
</form>
<form onsubmit="return importExcel(this)">
  <input type="hidden" name="group_no" value="${group}">
  <label>导入Excel <input type="file" name="file"></label> <button type="submit">导入</button>
</form>
<div id="result_${group}" data-cols="<#list pm[k] as p>${p.stored_field}<#sep>,</#list>"></div>
<@pager id="pager_" + group/>
<button onclick="delRows('${group}')">删除选中</button>
</#if>
</#list>
<script>
var CTX = {up_code: '${upNode}', channelCode: '${channel}', district: '${district}', serno: '${vals.serno!}', rule_no: '${pm.rule_no!}'};
function saveParams(form) {
  var d = formData(form);
  d.up_code = CTX.up_code; d.channelCode = CTX.channelCode; d.district = CTX.district; d.serno = CTX.serno;
  postJson('/doParamData.do', d);
  return false;
}
function queryInside(form) {
  var d = formData(form);
  d.up_code = CTX.up_code;
  d.queryTerms = {group_no: d.group_no, channelCode: CTX.channelCode, district: CTX.district};
  inside(d);
  return false;
}
function inside(d) {
  postJson('/doQueryInstallRule.do', d, function (res) {
    var box = document.getElementById('result_' + d.group_no);
    var cols = box.dataset.cols.split(',');
    box.innerHTML = '<table><tr><th></th>' + cols.map(function (c) { return '<th>' + c + '</th>'; }).join('') + '<th></th></tr>'
      + (res.data || []).map(function (r) {
        return '<tr><td><input type="checkbox" name="row_' + d.group_no + '" value="' + r.serno + '"></td>'
          + cols.map(function (c) { return '<td>' + (r[c] == null ? '' : r[c]) + '</td>'; }).join('')
          + '<td><a href="/goColParamMdf.do?serno=' + r.serno + '&field_1=' + d.group_no + '&rule_no=' + CTX.rule_no + '">修改</a></td></tr>';
      }).join('') + '</table>';
    paged('pager_' + d.group_no, res, function (paging) { inside(Object.assign(d, paging)); });
  });
}
function delRows(group) {
  var list = [];
  document.querySelectorAll('input[name=row_' + group + ']:checked').forEach(function (c) { list.push({serno: c.value}); });
  postJson('/doOutParamDel.do', {checkbox: list});
}
function importExcel(form) {
  var fd = new FormData(form);
  fd.append('uploadService', 'installRuleServiceImp.daoRuColParam');
  fd.append('uuid', CTX.up_code); fd.append('channelCode', CTX.channelCode); fd.append('district', CTX.district);
  fetch('/doFileUploader.do', {method: 'POST', body: fd}).then(function (r) { return r.text(); })
    .then(function (t) { document.getElementById('reply').textContent = t; });
  return false;
}
</script>
</@page>
